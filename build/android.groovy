// The Android part of the Maven build (run by gmavenplus in generate-sources):
// stages the sources that are built, unpacks the AARs, runs Debian's aapt for R and the
// compiled resources, writes each library's R, BuildConfig and Robolectric's test config.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def props = project.properties
def appPackage = props['app.package']

// 1. The sources: src/main/java less the files the pom keeps out, plus stubs/.
def excluded = props['build.outside'].split(/\s+/).findAll { it } as Set
def staged = new File(target, 'staged-src')
staged.deleteDir()
[new File(base, 'src/main/java'), new File(base, 'stubs')].findAll { it.exists() }.each { root ->
  root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = root.toPath().relativize(f.toPath()).toString()
    if (excluded.contains(rel)) return
    def dst = new File(staged, rel)
    dst.parentFile.mkdirs()
    Files.copy(f.toPath(), dst.toPath(), StandardCopyOption.COPY_ATTRIBUTES)
  }
}

// 2. The AARs: classes onto the class path, res/ aside for aapt (with aapt v1's fixes).
def unzip = { File zip, File dir, Closure accept ->
  new ZipFile(zip).withCloseable { z ->
    z.entries().findAll { !it.directory && accept(it.name) }.each { e ->
      def out = new File(dir, e.name)
      out.parentFile.mkdirs()
      z.getInputStream(e).withCloseable { Files.copy(it, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
    }
  }
}
def jetify = ['library', 'android-observablescrollview', 'logger']
def jetifier = null
def aarRoot = new File(target, 'aars')
def libraries = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
  def stamp = new File(dir, '.stamp')
  if (!stamp.exists()) {
    dir.deleteDir()
    File aar = a.file
    if (a.artifactId in jetify) {
      if (jetifier == null) {
        def pc = Class.forName('com.android.tools.build.jetifier.processor.Processor$Companion', true, this.class.classLoader)
        def config = com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig()
        def companion = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null)
        jetifier = pc."createProcessor3\$default"(companion, config, false, false, false, false, false, null, 126, null)
      }
      def out = new File(aarRoot, "jetified/${a.artifactId}.aar")
      out.parentFile.mkdirs()
      def mapping = new com.android.tools.build.jetifier.processor.FileMapping(a.file, out)
      com.android.tools.build.jetifier.processor.Processor."transform2\$default"(jetifier, [mapping] as Set, false, false, 6, null)
      aar = out
    }
    unzip(aar, dir) { true }
    def classesDir = new File(a.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { jar ->
      unzip(jar, classesDir) { n -> !(n ==~ /META-INF\/.*\.(SF|RSA|DSA)/) && n != 'module-info.class' }
    }
    def res = new File(dir, 'res')
    if (res.exists()) {
      res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text
        if (f.parentFile.name.startsWith('values')) {
          fixed = fixed.replaceAll(/<id\s+name=/, '<item type="id" name=')
            .replaceAll(/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/, '$1')
            .replaceAll(/(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")/, '$1$2')
        } else {
          fixed = fixed.replace('"@id/', '"@+id/')
        }
        if (fixed != text) f.setText(fixed, 'UTF-8')
      }
    }
    stamp.text = a.scope
  }
  if (new File(dir, 'res').exists() || new File(dir, 'R.txt').exists()) libraries << dir
}

// 3. aapt: the app's R, R.txt and the compiled resources that Robolectric reads.
def gen = new File(target, 'generated-sources/android')
gen.deleteDir()
gen.mkdirs()
def resApk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', props['framework.res'], '-J', gen.path, '-F', resApk.path, '--output-text-symbols', target.path,
           '-S', new File(base, 'src/main/res').path]
libraries.each { if (new File(it, 'res').exists()) cmd += ['-S', new File(it, 'res').path] }
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// 4. Each library's R from its own R.txt, with the ids that aapt gave.
def symbols = [:]
def appR = new File(target, 'R.txt')
appR.eachLine { line ->
  def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
  if (m) symbols["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def byPackage = [:].withDefault { [] as Set }
libraries.each { dir ->
  def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
  def rtxt = new File(dir, 'R.txt')
  if (pkg == appPackage || !rtxt.exists()) return
  rtxt.eachLine { line ->
    def m = line =~ /^int(?:\[\])? (\w+) (\w+) /
    if (m && symbols["${m[0][1]} ${m[0][2]}"]) byPackage[pkg] << "${m[0][1]} ${m[0][2]}"
  }
}
byPackage.each { pkg, keys ->
  def types = keys.groupBy { it.split(' ')[0] }
  def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
  types.each { type, names ->
    src << "  public static final class ${type} {\n"
    names.sort().each { key ->
      def (kind, value) = symbols[key]
      def name = key.split(' ')[1]
      src << (kind == 'int[]' ? "    public static final int[] ${name} = ${value};\n" : "    public static final int ${name} = ${value};\n")
    }
    src << "  }\n"
  }
  src << "}\n"
  def file = new File(gen, pkg.replace('.', '/') + '/R.java')
  file.parentFile.mkdirs()
  file.text = src.toString()
}

// 5. BuildConfig.
def buildConfig = new File(gen, appPackage.replace('.', '/') + '/BuildConfig.java')
buildConfig.parentFile.mkdirs()
buildConfig.text = """package ${appPackage};

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "${appPackage}";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${props['app.versionCode']};
  public static final String VERSION_NAME = "${props['app.versionName']}";
}
"""

// 6. Robolectric's view of the compiled resources.
def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${resApk.absolutePath}\n" +
  "android_custom_package=${appPackage}\n"
